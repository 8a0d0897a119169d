// { "framework": "Vue" }
// Navigator demo page, a timing sample for the MD5 and AES runs of PerformenceTest.
var navigator = weex.requireModule('navigator')
module.exports = {
  template: '<div><text @click="push">Open the next page</text></div>',
  methods: { push: function () { navigator.push({ url: 'demo.js', animated: 'true' }) } }
}
