// { "framework": "Vue" }
// Timing sample "50k" for the MD5 and AES runs of PerformenceTest.
module.exports = { template: '<div><text>50k sample</text></div>' }
