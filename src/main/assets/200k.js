// { "framework": "Vue" }
// Timing sample "200k" for the MD5 and AES runs of PerformenceTest.
module.exports = { template: '<div><text>200k sample</text></div>' }
