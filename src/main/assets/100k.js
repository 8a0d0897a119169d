// { "framework": "Vue" }
// Timing sample "100k" for the MD5 and AES runs of PerformenceTest.
module.exports = { template: '<div><text>100k sample</text></div>' }
